package blob.mixer34;

import blob.attributes.NodeAttributes;
import blob.meta.Meta;

public interface PropertyHolder extends Meta
{
	/**
	 * 현재 노드의 속성을 반환합니다.
	 * @return 현재 노드의 속성
	 */
	NodeAttributes getProperties();
}
