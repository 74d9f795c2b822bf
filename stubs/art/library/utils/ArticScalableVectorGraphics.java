// Stand-in for the maker's library (art.library): SVG helpers.
package art.library.utils;

import com.kitfox.svg.RenderableElement;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGException;

import java.awt.Shape;

public class ArticScalableVectorGraphics {

	/**
	 * The element's bounds with its own transform; the maps' groups carry no transform, so these
	 * are map coordinates.
	 */
	public static Shape getBoundingBox(SVGElement element) throws SVGException {
		return ((RenderableElement) element).getBoundingBox();
	}
}
