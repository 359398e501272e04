/*
 * Plain stand-in for the scanner view of me.dm7.barcodescanner:zbar: the camera and the ZBar
 * native decoder are a device that cannot run here. Only the members the app calls, plus scan(),
 * which plays the camera seeing a code.
 */
package me.dm7.barcodescanner.zbar;

/** What the scanner read from a code. */
public class Result {

    private final String contents;

    Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
