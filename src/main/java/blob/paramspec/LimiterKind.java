package blob.paramspec;

/**
 * The parameter codes of one channel's limiter (enable, attack, release, hold, threshold,
 * ceiling); resolve turns a code into the key under which that channel's parameter is addressed.
 */
public interface LimiterKind {
    String resolve(int code);

    int enabled();

    int attack();

    int release();

    int hold();

    int threshold();

    int ceiling();
}
