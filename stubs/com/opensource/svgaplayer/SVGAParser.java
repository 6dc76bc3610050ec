/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: parsing of an
 * animation. An asset that exists, or a given URL, completes with an entity; a missing asset (or no
 * URL) fails through onError. Answers come on the main thread.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;

public class SVGAParser {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetName, ParseCompletion completion) {
        boolean found;
        try {
            context.getAssets().open(assetName).close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        answer(found, completion);
    }

    public void parse(URL url, ParseCompletion completion) {
        answer(url != null, completion);
    }

    private void answer(final boolean ok, final ParseCompletion completion) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    completion.onComplete(new SVGAVideoEntity());
                } else {
                    completion.onError();
                }
            }
        });
    }
}
