package blob.mixer34;

import blob.model3.Model;

/**
 * 매개변수 모델 노드 인터페이스입니다.
 */
public interface ParamNode extends Node2
{
	/**
	 * 키에 해당하는 노드를 반환합니다.
	 * @param key 노드 키
	 * @return 노드
	 */
	DataModelNode getNode(String key);
	
	/**
	 * Creates the child node for this key.
	 */
	DataModelNode createNode(String key);
	
	/**
	 * 지정한 키에 해당하는 하위 노드를 반환합니다.
	 * @param key 노드 키
	 * @param <X> 하위 노드의 타입
	 * @return 하위 노드
	 */
	<X extends ParamNode> X getParam(Key<X> key);
	
	/**
	 * 이름에 모델을 설정하고 속성을 반환합니다.
	 */
	blob.nodes2.Node2 setParam(String key, Model<?> model);
	
	/**
	 * 키에 모델을 설정하고 속성을 반환합니다.
	 */
	<X> blob.nodes2.Node2 setParam(Key<X> key, Model<X> model);

	/**
	 * Adds a child node; the flag is passed on as the provider setting.
	 */
	void addChild(Node2 node, boolean provider);
}
