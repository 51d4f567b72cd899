// Stand-in for ML Kit's recognizer options type (see TextRecognition).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
}
