/*
 * Builds Typefaces from the API 29 Font, FontFamily and CustomFallbackBuilder classes rather than
 * through temp files. Both family methods turn each usable entry into a Font, seed a
 * FontFamily.Builder with the first one and add the rest. Entries that fail to load are skipped,
 * and the methods return null if none loaded or anything else throws. The requested style bits
 * then set the weight and slant of the resulting Typeface. findBestFont and createFromInputStream
 * throw on every call.
 */
package font.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of the FontFamily backed Typeface creation for API29 public API.
 */
 public class TypefaceCompatApi29Impl extends TypefaceCompatBaseImpl {
     @Override
     public Typeface createFromFontFamilies(Context context, FontFamilyFilesResourceEntry request, Resources resources, int style) {
         try {
             FontFamily.Builder familyBuilder = null;
             for (final FontFileResourceEntry entry : request.getEntries()) {
                 final Font font;
                 try {
                     font = new Font.Builder(resources, entry.getResourceId()).setWeight(entry.getWeight())
                             .setSlant((entry.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                     : FontStyle.FONT_SLANT_UPRIGHT))
                             .setTtcIndex(entry.getTtcIndex())
                             .setFontVariationSettings(entry.getVariationSettings())
                             .build();
                 } catch (IOException e) {
                     // A resource that fails to load is skipped, so the family is built from
                     // whichever entries do load.
                     continue;
                 }
                 // FontFamily.Builder needs a first font in its constructor, so the builder is
                 // created lazily from the first font that loads.
                 if (familyBuilder == null) {
                     familyBuilder = new FontFamily.Builder(font);
                 } else {
                     familyBuilder.addFont(font);
                 }
             }
             // If no entry loaded, or the request had no entries, the method returns null instead
             // of building an empty family.
             if (familyBuilder == null) {
                 return null;
             }
             // Only the BOLD and ITALIC bits are read. Style 3 (BOLD_ITALIC) gives weight 700 with
             // italic slant, and style 0 gives weight 400 upright.
             FontStyle fontStyle = new FontStyle(
                     (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                             : FontStyle.FONT_WEIGHT_NORMAL,
                     (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                             : FontStyle.FONT_SLANT_UPRIGHT);

             return new Typeface.CustomFallbackBuilder(familyBuilder.build())
                     .setStyle(fontStyle)
                     .build();
         } catch (Exception e) {
             // Any other failure returns null; for example, addFont throws
             // IllegalArgumentException when a font with the same style is already in the family.
             return null;
         }
     }

     @Override
     public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts, int style) {
         ContentResolver resolver = context.getContentResolver();
         try {
             FontFamily.Builder familyBuilder = null;
             for (final FontInfo font : fonts) {
                 // try-with-resources closes each descriptor once its Font is built, and the catch
                 // lets one unreadable URI be skipped without abandoning the rest.
                 try (ParcelFileDescriptor fd =
                              resolver.openFileDescriptor(font.getUri(), "r", cancellationSignal)) {
                     // A provider may return no descriptor, and such a font is left out of the
                     // family.
                     if (fd == null) {
                         continue;
                     }
                     // The weight, slant and TTC index all come from the FontInfo.
                     Font f  =  new Font.Builder(fd)
                             .setWeight(font.getWeight())
                             .setSlant((font.isItalic() ? FontStyle.FONT_SLANT_ITALIC
                                     : FontStyle.FONT_SLANT_UPRIGHT))
                             .setTtcIndex(font.getTtcIndex())
                             .build();

                     if (familyBuilder == null) {
                         familyBuilder = new FontFamily.Builder(f);
                     } else {
                         familyBuilder.addFont(f);
                     }
                 } catch (IOException e) {
                     // ignore.
                 }
             }
             // If no URI produced a Font, the method returns null.
             if (familyBuilder == null) {
                 return null;
             }
             FontStyle fontStyle = new FontStyle(
                     (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD
                             : FontStyle.FONT_WEIGHT_NORMAL,
                     (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                             : FontStyle.FONT_SLANT_UPRIGHT);

             return new Typeface.CustomFallbackBuilder(familyBuilder.build())
                     .setStyle(fontStyle)
                     .build();
         } catch (Exception e) {
             return null;
         }

     }

     @Override
     public FontInfo findBestFont(
             FontInfo[] fonts,
             int style
     ) {
         // Throws a RuntimeException for every input.
         throw new RuntimeException("Do not use this function in API 29 or later.");
     }

     /**
      * Create a typeface object from a font resource, keeping the font's own style.
      *
      * @return A Typeface object for the given resource, or null if the operation failed.
      */
     @Override
     public Typeface createFromResource(
             Context context,
             Resources resources,
             int id,
             String path,
             int style
     ) {
         // The style argument is not read here: the Typeface takes the style stored in the font
         // itself. The context and path arguments are unused as well.
         try {
             final Font font = new Font.Builder(resources, id).build();
             final FontFamily family = new FontFamily.Builder(font).build();
             return new Typeface.CustomFallbackBuilder(family)
                     .setStyle(font.getStyle())
                     .build();
         } catch (Exception e) {
             // Any failure while loading the resource or building the family returns null.
             return null;
         }
     }

     @Override
     public Typeface createFromInputStream(Context context, InputStream is) {
         // Throws a RuntimeException for every input, unlike the base class's temp-file copy.
         throw new RuntimeException("Do not use this function in API 29 or later.");
     }
 }
