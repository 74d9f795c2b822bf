// Stand-in for the maker's library (art.library): paints devices on an SVG map (svgSalamander).
package art.library.model.devices;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGException;
import com.kitfox.svg.Text;
import com.kitfox.svg.animation.AnimationElement;
import com.kitfox.svg.xml.StyleAttribute;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public abstract class DeviceGraphicsRuntime {

	private final SVGDiagram diagram;

	public DeviceGraphicsRuntime(SVGDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Paints the devices' states on the map's elements.
	 */
	public abstract void status();

	/**
	 * Draws over the rendered map; nothing unless a map overrides it.
	 */
	public void paint(Graphics2D g2) {
	}

	public List<SVGElement> getElementsContainingField(String field) {
		return collect(diagram.getRoot(), field, null, new ArrayList<>());
	}

	public String getAttribute(SVGElement element, String field) {
		StyleAttribute attribute = element.getPresAbsolute(field);
		return (attribute == null) ? null : attribute.getStringValue();
	}

	/**
	 * The first descendant whose field equals value, or null.
	 */
	public SVGElement getChildContainingField(SVGElement element, String field, String value) {
		List<SVGElement> found = new ArrayList<>();
		element.getChildren(null).forEach(child -> collect(child, field, value, found));
		return found.isEmpty() ? null : found.get(0);
	}

	private List<SVGElement> collect(SVGElement element, String field, String value, List<SVGElement> found) {
		String attribute = getAttribute(element, field);
		if (attribute != null && (value == null || value.equals(attribute))) {
			found.add(element);
		}
		element.getChildren(null).forEach(child -> collect(child, field, value, found));
		return found;
	}

	public void setAttribute(SVGElement element, String name, Object value) {
		setAttribute(element, name, value, 0);
	}

	/**
	 * Sets (adds when missing) the attribute on the element and on its descendants down to depth
	 * levels.
	 */
	public void setAttribute(SVGElement element, String name, Object value, int depth) {
		try {
			if (element.hasAttribute(name, AnimationElement.AT_AUTO)) {
				element.setAttribute(name, AnimationElement.AT_AUTO, String.valueOf(value));
			} else {
				element.addAttribute(name, AnimationElement.AT_XML, String.valueOf(value));
			}
			element.updateTime(0);
		} catch (SVGException x) {
			throw new IllegalStateException(x);
		}
		if (depth > 0) {
			element.getChildren(null).forEach(child -> setAttribute(child, name, value, depth - 1));
		}
	}

	public void setText(SVGElement element, String text) {
		try {
			((Text) element).getContent().clear();
			((Text) element).appendText(text);
			((Text) element).rebuild();
		} catch (SVGException x) {
			throw new IllegalStateException(x);
		}
	}
}
