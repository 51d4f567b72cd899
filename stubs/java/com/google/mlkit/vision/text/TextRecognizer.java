// Stand-in for ML Kit's TextRecognizer (see TextRecognition): reads the text of an image.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {

    Task<Text> process(InputImage image);

    // Nothing native to release here: each process call runs its own tesseract.
    default void close() {
    }
}
