package blob.paramcodes;

/**
 * The parameter keys of one channel's dynamics block: turns a parameter code (4096 attack, 4099
 * release, 4103 enable ...) into the key under which that channel's parameter is addressed.
 */
public interface DynamicsCodes {
	String resolve(int code);
}
