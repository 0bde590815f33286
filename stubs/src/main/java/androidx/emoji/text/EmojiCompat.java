// Plain stand-in for EmojiCompat of androidx.emoji, which no registry here serves: it keeps the
// configuration it is started with; text shows the platform's own emoji.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat(config);
        return instance;
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
