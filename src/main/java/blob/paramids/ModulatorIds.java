package blob.paramids;

/**
 * The parameter codes of one channel's modulator: mode, enable, one level per host level and, per
 * envelope point, gain, position, level, enable and (first and last point) link type and rank.
 * A point gain code of 0 means the channel has no envelope. resolve turns a code into the key the
 * parameter is addressed by.
 */
public interface ModulatorIds {
	String resolve(int code);

	int modeCode();

	int enabledCode();

	int levelCode(int index);

	int pointGainCode(int point);

	int pointPositionCode(int point);

	int pointLevelCode(int point);

	int pointEnabledCode(int point);

	int linkRankCode(int point);

	int linkTypeCode(int point);
}
