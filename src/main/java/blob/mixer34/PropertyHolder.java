package blob.mixer34;

import blob.meta.Meta;

public interface PropertyHolder extends Meta
{
	/**
	 * Returns the key of this node within its parent.
	 */
	String getKey();

	/**
	 * 현재 노드의 속성을 반환합니다.
	 * @return 현재 노드의 속성
	 */
	blob.nodes2.Node2 getProperties();
}
