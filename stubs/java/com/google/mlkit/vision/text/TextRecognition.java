// Stand-in for ML Kit's text recognition (its on-device model is native Android code that can't load on
// this host): the image goes to the Tesseract OCR engine (Debian's tesseract-ocr, its `tesseract` command),
// and its lines come back as ML Kit's Text, one block per paragraph.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return image -> Tasks.call(Executors.newSingleThreadExecutor(), () -> recognize(image.getBitmapInternal()));
    }

    private static Text recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process ocr = new ProcessBuilder("tesseract", png.getPath(), "stdout").redirectErrorStream(false).start();
            String found = new String(ocr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (ocr.waitFor() != 0) throw new IOException("tesseract failed on " + png);
            List<Text.TextBlock> blocks = new ArrayList<>();
            for (String paragraph : found.split("\\n\\s*\\n")) {
                List<Text.Line> lines = new ArrayList<>();
                for (String line : paragraph.split("\\n")) {
                    if (!line.trim().isEmpty()) lines.add(new Text.Line(line.trim()));
                }
                if (!lines.isEmpty()) blocks.add(new Text.TextBlock(lines));
            }
            return new Text(found.trim(), blocks);
        } finally {
            png.delete();
        }
    }
}
