/*
 * Builds device-command popup menus from a JSON description and carries out the command the user
 * picks. addDropdownCommands removes duplicates from the selection and checks that it holds
 * devices of one type. It then loads the JSON named after the first device's empty commands class
 * and turns each matching command type into menus through the recursive createMenuItem pair.
 * Clicking a leaf writes the chosen values by reflection into one commands object shared by the
 * whole menu. That object is then either stored as a copy per device in a macro, or sent to every
 * selected device on background threads with toasts reporting the outcome.
 */
package art.client.models;

import art.client.GUI.components.json.commandsPojos.CommandButton;
import art.client.GUI.components.json.commandsPojos.CommandsJson;
import art.client.GUI.components.json.commandsPojos.Value;
import art.client.GUI.components.window.map.MapWindow;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ModelCommands {

    /**
     * With no macro, chosen commands are sent to the devices rather than saved.
     */
    public void addDropdownCommands(FlatPopupMenu popupMenu, List<Object> objetosDevices, FlatWindow parentWindow) {
        addDropdownCommands(popupMenu, objetosDevices, parentWindow, null);
    }

    public void addDropdownCommands(FlatPopupMenu popupMenu, List<Object> objetosDevices, FlatWindow parentWindow, DeviceMacro macro) {
        // Removes duplicates by equals and writes the result back into the caller's list, so no
        // device is commanded twice and the caller sees the shortened list.
        List<Object> listNonRepeated = objetosDevices.stream().distinct().collect(Collectors.toList());
        objetosDevices.clear();
        objetosDevices.addAll(listNonRepeated);

        // Menus are built only when every selected object is a Device of one type; the first
        // device then serves as the template for commands and information.
        if (Shared.model.modelDevices.hasOnlyDevices(objetosDevices) && Shared.model.modelDevices.hasSameTypeDevices(objetosDevices)) {
            Device device = (Device) objetosDevices.get(0);
            // This single commands object is shared by every menu item built below and is mutated
            // on each click; a null result adds no entries at all.
            DeviceCommands deviceCommands = device.getDeviceCommandsEmpty();
            DeviceInformation deviceInformation = device.getDeviceInformation();
            if (deviceCommands != null) {

                InputStream readResource = null;
                try {
                    // The resource name is the commands class simple name plus .json; a missing
                    // resource yields null and adds nothing to the menu.
                    readResource = Resources.getResourceStream("data/art.client/commands/" + deviceCommands.getClass().getSimpleName() + ".json");
                    if (readResource != null) {
                        CommandsJson commands = Serialization.deserialize(CommandsJson.class, readResource);
                        commands.getCommandTypes().forEach(commandType -> {
                            try {
                                // A type of "-1" applies to every device; any other type must
                                // equal getType of the first device, ignoring case, e.g. an int
                                // type 3 matches "3".
                                if (commandType.getType().equals("-1") || commandType.getType().equalsIgnoreCase(getType(deviceInformation))) {
                                    popupMenu.addSeparator();
                                    commandType.getCommandButtons().forEach(commandButton -> {
                                        FlatMenu menuItem = new FlatMenu();
                                        menuItem.setText(Shared.getMessage(commandButton.getButtonName()));
                                        popupMenu.add(createMenuItem(menuItem, commandButton, deviceCommands, objetosDevices, parentWindow, macro));
                                    });
                                }
                            } catch (IllegalArgumentException | SecurityException ex) {
                                Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        });
                    }
                } catch (Exception ex) {
                    Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, ex);
                } finally {
                    // The stream is closed whether deserialization and menu building succeeded or
                    // failed.
                    if (readResource != null) {
                        try {
                            readResource.close();
                        } catch (IOException ex) {
                            Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one child per value of an enabled button. A disabled button, or one without values,
     * still returns its menu, which the caller adds empty.
     */
    private FlatMenu createMenuItem(FlatMenu parentMenu, CommandButton commandButton, DeviceCommands deviceCommands, List<Object> objetosDevices, FlatWindow parentWindow, DeviceMacro macro) {
        if (commandButton.getEnabled()) {
            if (commandButton.getValues() != null) {
                for (Value value : commandButton.getValues()) {
                    createMenuItem(parentMenu, commandButton, value, deviceCommands, objetosDevices, parentWindow, macro);
                }
            }
        }
        return parentMenu;
    }

    /**
     * A value with child buttons becomes a submenu, filled by recursing into the other
     * createMenuItem for each child, so JSON nesting depth becomes menu depth. A value without
     * children becomes a clickable leaf.
     */
    private FlatMenu createMenuItem(FlatMenu parentMenu, CommandButton commandButton, Value value, DeviceCommands deviceCommands, List<Object> objetosDevices, FlatWindow parentWindow, DeviceMacro macro) {
        if (value.getCommandButtons() != null && !value.getCommandButtons().isEmpty()) { // if has commandButton is because its a submenu
            FlatMenu menuItem = new FlatMenu();
            menuItem.setText(Shared.getMessage(value.getName()));
            parentMenu.add(menuItem);
            value.getCommandButtons().forEach(commandButtonChild -> {
                createMenuItem(menuItem, commandButtonChild, deviceCommands, objetosDevices, parentWindow, macro);
            });
        } else { // is an end menu
            FlatMenuItem menuItem = new FlatMenuItem();
            menuItem.setText(Shared.getMessage(value.getName()));
            menuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Fields are written before saving or sending. Because deviceCommands is
                    // shared, values set by an earlier click stay in place unless this click
                    // overwrites them.
                    setValueCommands(commandButton, value, deviceCommands);
                    if (macro != null) { // if has a macro as parameter then save the command on the macro
                        saveMacroCommands(macro, objetosDevices, parentWindow, deviceCommands);
                    } else { // send the command without saving
                        int result = 0;
                        // Without a confirmation message, result stays 0 and the command goes out
                        // at once; with one, any non-zero dialog result cancels sending.
                        if (value.getConfirmationMessage() != null && !value.getConfirmationMessage().isEmpty()) {
                            result = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage(value.getConfirmationMessage()), true, (byte) 1);
                        }
                        if (result == 0) {
                            sendActions(objetosDevices, parentWindow, deviceCommands);
                        }
                    }
                }
            });
            parentMenu.add(menuItem);
        }
        return parentMenu;
    }

    /**
     * Writes the button's field with the chosen value, each child button's field with its first
     * value, and then any additional properties by field name. getDeclaredField searches only the
     * concrete commands class, not its superclasses. A missing main or child field is logged and
     * stops the remaining writes, while an unknown additional property is skipped on its own.
     */
    private void setValueCommands(CommandButton commandButton, Value value, DeviceCommands deviceCommands) {
        try {
            // Set the Command
            Field field = deviceCommands.getClass().getDeclaredField(commandButton.getField());
            field.setAccessible(true);
            field.set(deviceCommands, value.getValue());
            // Set the sub-command
            if (value.getCommandButtons() != null && value.getCommandButtons().size() > 0) {
                for (CommandButton commandButtonField : value.getCommandButtons()) {
                    Field subfield = deviceCommands.getClass().getDeclaredField(commandButtonField.getField());
                    subfield.setAccessible(true);
                    subfield.set(deviceCommands, commandButtonField.getValues().get(0).getValue());
                }
            }
            // Set additional properties of the commands, if is present.
            if (value.getAdditionalProperties() != null && !value.getAdditionalProperties().isEmpty()) {
                for (String additionalProperty : value.getAdditionalProperties().keySet()) {
                    try {
                        Field commandField = deviceCommands.getClass().getDeclaredField(additionalProperty);
                        commandField.setAccessible(true);
                        commandField.set(deviceCommands, value.getAdditionalProperties().get(additionalProperty));
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(MapWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Any command already stored under a device's identifier is removed first, so the macro holds
     * at most one per device. The shared object is given the device's identifier and then cloned,
     * so each stored entry keeps its own identifier rather than the last one written.
     */
    private void saveMacroCommands(DeviceMacro macro, List<Object> objetosDevices, FlatWindow parentWindow, DeviceCommands deviceCommands) {
        for (Object objeto : objetosDevices) {
            Device device = (Device) objeto;
            if (macro.hasDeviceCommand(device.getIdentifier())) {
                DeviceCommands existCommand = macro.getDeviceCommand(device.getIdentifier());
                macro.removeDeviceCommand(existCommand);
            }
            deviceCommands.deviceIdentifier = device.getIdentifier();
            macro.setDeviceCommand((DeviceCommands) Serialization.clone(deviceCommands));
        }
        // The count shown is the size of the deduplicated selection.
        FlatToast.showToast(parentWindow, objetosDevices.size() + " " + Shared.getMessage("commands have been saved successfully") + ". ", (byte) 0);
    }

    /**
     * Sends the same commands object to each device through its own single-thread executor, so
     * devices are contacted in parallel and the click handler returns at once. Each task shuts
     * down its own executor when it finishes, so that thread ends after its one task.
     */
    private void sendActions(List<Object> objetosDevices, FlatWindow parentWindow, DeviceCommands deviceCommands) {
        for (Object objeto : objetosDevices) {
            Device device = (Device) objeto;

            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.submit(() -> {
                Thread.currentThread().setName("ModelCommands-SendCommands");
                String mensajeError = "";
                InteropResponse response = null;
                byte resultado = 0;
                try {
                    // The default timeout is 15000, raised to 120000 for VmsGeneral devices whose
                    // information has dgtmat set.
                    int timeout = 15000;
                    if (device instanceof VmsGeneral) {
                        VmsGeneral vmsGeneral = (VmsGeneral) device;
                        if (vmsGeneral.getDeviceInformation().dgtmat != null) {
                            timeout = 120000;
                        }
                    }
                    InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", deviceCommands);
                    response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
                    DeviceAction action = (DeviceAction) response.getValue()[0];
                    resultado = action.resultCode;
                    mensajeError = action.resultMessage;
                } catch (Exception ex) {
                    mensajeError = ex.toString();
                    ex.printStackTrace();
                }
                // Outcome by resultCode: an exception before the response arrives, an empty value
                // array, or code 3 shows an error toast. Code 2 shows the device's own message as
                // an error. Code 1 shows success, using the returned message when there is one.
                // Any other code shows nothing.
                if (response == null || response.getValue().length == 0 || resultado == 3) {
                    FlatToast.showToast(parentWindow, Shared.getMessage("Error") + ". \n" + Shared.getMessage("Actions not sended") + ". ", (byte) 2, true);
                } else if (resultado == 2) {
                    FlatToast.showToast(parentWindow, ((DeviceAction) response.getValue()[0]).resultMessage, (byte) 2, true);
                } else if (resultado == 1) {
                    if (mensajeError != null && !mensajeError.isEmpty()) {
                        FlatToast.showToast(parentWindow, Shared.getMessage(mensajeError), (byte) 0);
                    } else {
                        FlatToast.showToast(parentWindow, Shared.getMessage("Actions sent successfully") + ". ", (byte) 0);
                    }
                }
                singleThreadExecutor.shutdown();
            });
        }
    }

    /**
     * Reads the declared field named type from the device information by reflection. An int
     * becomes its decimal string, e.g. 4 gives "4", and any other type is cast to String. Any
     * failure, such as no such field, returns the initial empty string.
     */
    public String getType(DeviceInformation deviceInformation) {
        String type = "";
        try {
            Field field = deviceInformation.getClass().getDeclaredField("type");
            if ("int".equals(field.getType().getName())) {
                type = String.valueOf(field.getInt(deviceInformation));
            } else {
                type = (String) field.get(deviceInformation);
            }
        } catch (Exception ex) {

        }
        return type;
    }

}
