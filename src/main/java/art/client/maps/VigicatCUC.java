/*
 * Paints device symbols on an SVG map diagram according to each device's status. status() visits
 * every element that has an art.device attribute and resolves that attribute to a device in the
 * shared model. On the first visit to an element it caches a Runnable that reflectively calls the
 * public status overload whose parameter type is that device's class. The overloads recolour the
 * element's Background and Border children with the pair from getGenericDualStatusColor. PVV
 * symbols that have an Alarm child also get an alarm outline and a speed label.
 */
package art.client.maps;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphicsRuntime;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvAlarms;
import art.library.model.devices.vms.pvv.PvvStatus;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;
import java.util.stream.Collectors;

public class VigicatCUC extends DeviceGraphicsRuntime {

    /**
     * Classes of the devices in the shared model, filled on the first status() call and not
     * rebuilt afterwards, so the set matches the device list as it was at that moment.
     */
    private Set<Class> deviceClasses = null;

    /**
     * Contains elements with at least one device associated.
     */
    private final HashMap<SVGElement, Runnable> mapRunnableElements = new HashMap<>();

    public VigicatCUC(SVGDiagram diagram) {
        super(diagram);
    }

    @Override
    public void status() {
        if (deviceClasses == null) {
            deviceClasses = Shared.model.modelDevices.getDevicesListRead().stream().map(device -> device.getClass()).collect(Collectors.toSet());
        }
        // Only elements carrying an art.device attribute are refreshed; every other element of the
        // diagram is left untouched.
        getElementsContainingField("art.device").stream().forEach(this::refreshElement);
    }

    /**
     * Runs the cached painter for one element, building it first if needed. The device named in
     * art.device is matched by comparing its getClassName() with each class name in deviceClasses,
     * and getMethod then needs a public status(ThatClass, SVGElement) overload with exactly that
     * parameter type. If no class matches, nothing is cached, get returns null and the outer catch
     * ends this element's refresh, so the lookup is tried again on the next pass.
     */
    private void refreshElement(SVGElement element) {
        try {
            if (!mapRunnableElements.containsKey(element)) {
                for (Class deviceClass : deviceClasses) {
                    if (Shared.model.modelDevices.getDevice(getAttribute(element, "art.device")).getClassName().equals(deviceClass.getName())) {
                        Method method = this.getClass().getMethod("status", deviceClass, SVGElement.class);
                        // The runnable keeps this Device instance, so later passes paint from the
                        // object found on the first visit instead of looking it up again.
                        Device device = Shared.model.modelDevices.getDevice(getAttribute(element, "art.device"));
                        // Cache a runnable that paints this element with its device
                        mapRunnableElements.put(element, () -> {
                            try {
                                // Exceptions from the overload stay inside the runnable, so the
                                // forEach in status() goes on to the next element.
                                method.invoke(this, device, element);
                            } catch (Exception ex) {

                            }
                        });
                        break;
                    }
                }
            }
            mapRunnableElements.get(element).run();
        } catch (Exception ex) {
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Status">
    public void status(Asf svgDevice, SVGElement element) {
        // Fill and stroke both come from the same status code, e.g. status 1 gives fill #00FF00
        // and stroke #007C00.
        System.out.println("Painting ASF -> " + svgDevice.getIdentifier());
        DeviceStatus status = svgDevice.getDeviceStatus();
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement border = getChildContainingField(element, "art.id", "Border");

        setAttribute(background, "fill", getGenericDualStatusColor(status.status)[0]);
        setAttribute(border, "stroke", getGenericDualStatusColor(status.status)[1]);
        System.out.println("Finished painting ASF -> " + svgDevice.getIdentifier());

    }

    /**
     * An Alarm child marks the larger PVV symbol, which also shows alarm width and speed; without
     * it only the two status colours are set.
     */
    public void status(Pvv svgDevice, SVGElement element) {
        if (getChildContainingField(element, "art.id", "Alarm") != null) {
            paintBigPvvElement(svgDevice, element);
        } else {
            paintSmallPvvElement(svgDevice, element);
        }
    }

    private void paintSmallPvvElement(Pvv svgDevice, SVGElement element) {
        DeviceStatus status = svgDevice.getDeviceStatus();

        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement border = getChildContainingField(element, "art.id", "Border");

        setAttribute(background, "fill", getGenericDualStatusColor(status.status)[0]);
        setAttribute(border, "stroke", getGenericDualStatusColor(status.status)[1]);
    }

    /**
     * Order matters: both speed texts start hidden and the alarm starts visible, then the status
     * colours replace the magenta defaults. One speed text is shown only when state is non-zero,
     * and statuses 7 and 8 finally hide the alarm and both texts, whatever was set above.
     */
    private void paintBigPvvElement(Pvv svgDevice, SVGElement element) {
        PvvStatus status = svgDevice.getDeviceStatus();
        PvvAlarms alarms = svgDevice.getDeviceAlarms();
        SVGElement background = getChildContainingField(element, "art.id", "Background");
        SVGElement border = getChildContainingField(element, "art.id", "Border");
        SVGElement alarm = getChildContainingField(element, "art.id", "Alarm");
        SVGElement textUnder100 = getChildContainingField(element, "art.id", "Text1");
        SVGElement textOver100 = getChildContainingField(element, "art.id", "Text2");

        // Start Hidden
        setAttribute(textUnder100, "display", "none", 999);
        setAttribute(textOver100, "display", "none", 999);

        // Visible alarm on status
        setAttribute(alarm, "display", "inline", 999);
        setAttribute(alarm, "stroke", "#FF0000", 999);

        // Default colors before applying the status colors
        setAttribute(background, "fill", "#FF00FF");
        setAttribute(border, "stroke", "#800080");

        setAttribute(alarm, "stroke-width", alarms.getServerityAlarm());

        setAttribute(background, "fill", getGenericDualStatusColor(status.status)[0]);
        setAttribute(border, "stroke", getGenericDualStatusColor(status.status)[1]);

        // Show the speed text, picking the element by the number of digits
        if (status.state != 0) {
            // Text2 takes speeds of three or more digits and Text1 the rest: speed 85 shows in
            // Text1, speed 120 in Text2.
            SVGElement textObject = (status.speed >= 100) ? textOver100 : textUnder100;
            setText(textObject, String.valueOf(status.speed));
            setAttribute(textObject, "display", "inline", 999);
        }

        switch (status.status) {
            case 7:
            case 8:
                // Hide alarm and texts on these statuses
                setAttribute(alarm, "display", "none", 999);
                setAttribute(textOver100, "display", "none", 999);
                setAttribute(textUnder100, "display", "none", 999);
                break;
            default:
                break;
        }
    }

    /**
     * Convenience method for getting the corresponding color to certain status.
     *
     * @param status Status 0-8
     * @return [0] Background Color [1] Border Color
     */
    private static String[] getGenericDualStatusColor(int status) {
        // Starts from the magenta pair, which is what statuses 7 and 8 and any code outside 1 to 6
        // return. Each border is a darker shade of its fill, e.g. status 3 gives #FF0000 and
        // #7C0000.
        String bgColor = "#FF00FF";
        String brColor = "#7C007C";
        switch (status) {
            case 1:
                bgColor = "#00FF00";
                brColor = "#007C00";
                break;
            case 2:
                bgColor = "#FFFF00";
                brColor = "#7C7C00";
                break;
            case 3:
                bgColor = "#FF0000";
                brColor = "#7C0000";
                break;
            case 4:
                bgColor = "#B97A57";
                brColor = "#5A3B2A";
                break;
            case 5:
                bgColor = "#7C7C7C";
                brColor = "#3E3E3E";
                break;
            case 6:
                bgColor = "#0000FF";
                brColor = "#00007C";
                break;
            case 7:
            case 8:
                // Same as the default color
                bgColor = "#FF00FF";
                brColor = "#7C007C";
                break;
            default:
                break;
        }
        return new String[]{bgColor, brColor};
    }

// </editor-fold>
}
