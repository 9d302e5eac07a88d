package f.d.e.e;

/**
 * The path of the picture the watermark editor saved last, for the result screen.
 */
public class BitmapHolder {
    public static String imagePath;
}
