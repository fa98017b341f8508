package font.typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads fonts by copying their data to a temp file in the cache directory and reading it back with
 * Typeface.createFromFile.
 */
public class TypefaceCompatBaseImpl {
    /**
     * ConcurrentHashMap lets several threads read and write the shared map without outside
     * locking.
     */
    @SuppressLint("BanConcurrentHashMap")
    public ConcurrentHashMap<Long, FontFamilyFilesResourceEntry> cache = new ConcurrentHashMap<Long, FontFamilyFilesResourceEntry>();

    /**
     * Create a typeface object given a font stream, copied through a temp file.
     *
     * @param context A context to be used.
     * @param is An input stream with the font data to be copied.
     * @return A Typeface object for the given stream, or null if the operation failed.
     */
    public Typeface createFromInputStream(Context context, InputStream is) {
        // Null when there is no cache directory or no free temp name was found.
        final File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tmpFile == null) return null;
        try {
            if (!TypefaceCompatUtil.copyToFile(tmpFile, is)) return null;
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every exit, whether the call succeeds, returns null or
            // catches an exception.
            tmpFile.delete();
        }
    }

    /**
     * Create a typeface object given a resource ID, copied through a temp file.
     *
     * @param context The application's context.
     * @param resources The resources to load from.
     * @param id The resource ID of the font asset.
     * @return A Typeface object for the given resource ID, or null if the operation failed.
     */
    public Typeface createFromResource(
            Context context,
            Resources resources,
            int id,
            String path,
            int style
    ) {
        File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tmpFile == null) return null;
        try {
            if (!TypefaceCompatUtil.copyResourceToFile(tmpFile, resources, id)) return null;
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Create a typeface object given a list of font files.
     *
     * @param context A context to be used
     * @param cancellationSignal A cancellation signal
     * @param fonts A list of FontInfo
     * @param style A text style (normal, italic, etc.) for locating the family
     * @return A Typeface object for the given font files, or null if the operation failed.
     */
    public Typeface createFromFontInfo(
            Context context,
            CancellationSignal cancellationSignal,
            FontInfo[] fonts,
            int style
    ) {
        // throw null always raises a NullPointerException, so subclasses must override this method
        // before it is called.
        throw null;
    }

    /**
     * Select a best matching font from a family.
     *
     * Each font is scored by its weight distance and italic mismatch; the lowest score wins.
     *
     * @param fonts A font family
     * @param style A style value
     * @return An adopted font.
     */
    public FontInfo findBestFont(FontInfo[ ] fonts, int style) {
        // Weight distance counts double and an italic mismatch adds 1. For target 700 italic, a
        // 600 italic font scores 200 and a 700 upright font scores 1. Any weight difference
        // outweighs slant, so slant only decides between fonts at equal distance.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font: fonts) {
            final int score = Math.abs(font.getWeight() - targetWeight) * 2
                    + (font.isItalic() == targetItalic ? 0 : 1);
            // The strict comparison keeps the earliest font on a tie. An empty array returns null.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Create a typeface object given a font request.
     *
     * @param context Application context.
     * @param resources Resources against which the request will be made.
     * @param request A font request.
     * @param style Typeface style
     * @return A Typeface object to render the given font request, or null if the operation failed.
     */
    public Typeface createFromFontFamilies(Context context, FontFamilyFilesResourceEntry request, Resources resources, int style) {
        // Always throws a NullPointerException. Subclasses must override this method.
        throw null;
    }
}
