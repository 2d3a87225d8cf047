package scanner;

import app.helpers.MultiCallback;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;

/**
 * Runs barcode scans: live frames deliver to the event sink, a single image answers its call.
 */
public final class ScannerPlugin {
    public final ScannerController scanner;

    public ScannerPlugin(ScannerController scanner) {
        this.scanner = scanner;
    }

    // The scanner may ask the bound camera to zoom in on small barcodes.
    public BarcodeScanner newScanner(BarcodeScanner.Detector detector) {
        return new BarcodeScanner(detector, new ZoomSuggestionOptions(new MultiCallback(this, 4)));
    }

    public void scan(BarcodeScanner barcodeScanner, Object image, ResultDelivery delivery) {
        barcodeScanner.process(image).addOnSuccessListener(new MultiCallback(delivery, 2)).addOnFailureListener(new MultiCallback(delivery, 2));
    }

    // A scanner made for one image is closed when its scan completes.
    public void analyzeImage(BarcodeScanner barcodeScanner, Object image, ResultReply reply) {
        barcodeScanner.process(image).addOnSuccessListener(new MultiCallback(reply, 3)).addOnFailureListener(new MultiCallback(reply, 3)).addOnCompleteListener(new MultiCallback(barcodeScanner, 5));
    }
}
