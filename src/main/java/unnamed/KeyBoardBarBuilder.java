package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the emoticon set of the chat keyboard from the app's assets: every picture under
 * "hermes_emoticons/" is one emoticon, a ".gif" being an animated one.
 */
public class KeyBoardBarBuilder {

    private static final String ASSET_DIR = "hermes_emoticons";

    /**
     * One emoticon: type 0 a still picture, 1 a GIF; content is its name and path its asset.
     */
    public static class Emoticon {
        public final int type;
        public final String content;
        public final String path;

        Emoticon(int type, String content, String path) {
            this.type = type;
            this.content = content;
            this.path = path;
        }
    }

    /**
     * What the keyboard bar is built with.
     */
    public static class Config {
        public final List<Emoticon> emoticons;

        Config(List<Emoticon> emoticons) {
            this.emoticons = Collections.unmodifiableList(emoticons);
        }
    }

    private final Context context;

    private KeyBoardBarBuilder(Context context) {
        this.context = context;
    }

    public static KeyBoardBarBuilder with(Context context) {
        return new KeyBoardBarBuilder(context);
    }

    public Config build() {
        List<Emoticon> emoticons = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names != null) {
                for (String name : names) {
                    int dot = name.lastIndexOf('.');
                    String content = dot > 0 ? name.substring(0, dot) : name;
                    int type = name.toLowerCase().endsWith(".gif") ? 1 : 0;
                    emoticons.add(new Emoticon(type, content, "file:///android_asset/" + ASSET_DIR + "/" + name));
                }
            }
        } catch (IOException e) {
            ExceptionLogger.log(KeyBoardBarBuilder.class, e);
        }
        return new Config(emoticons);
    }
}
