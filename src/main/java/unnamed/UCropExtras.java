/*
 * Intent extra keys for crop output and geometry. Only the output URI key carries a
 * package-qualified prefix, so sender and receiver must use these exact strings.
 */
package unnamed;

public class UCropExtras {

	public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

	public static final String EXTRA_OUTPUT_PATH = "outPutPath";
	public static final String EXTRA_ASPECT_RATIO = "aspectRatio";
	public static final String EXTRA_IMAGE_WIDTH = "imageWidth";
	public static final String EXTRA_IMAGE_HEIGHT = "imageHeight";
	public static final String EXTRA_OFFSET_X = "offsetX";
	public static final String EXTRA_OFFSET_Y = "offsetY";
	public static final String EXTRA_CUSTOM_DATA = "customExtraData";
}
