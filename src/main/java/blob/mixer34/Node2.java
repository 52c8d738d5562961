package blob.mixer34;

import blob.mixer37.MixerBase;
import blob.mixservice.SelectionState;
import blob.model3.Model;
import blob.util.Supplier;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 모델의 기본 추상 노드 인터페이스입니다.
 * <p>
 * 트리 구조의 기본 단위를 나타내며, 부모-자식 관계, 경로 식별 및 데이터 바인딩을 관리합니다.
 * </p>
 */
public interface Node2 extends Subscriber, PropertyHolder
{
	String getName();
	
	/**
	 * 현재 노드의 표시 이름을 반환합니다.
	 * <p>
	 * 기본 구현은 {@link #getName()}을 반환합니다.
	 * </p>
	 * @return 노드의 표시 이름
	 */
	default String getDisplayName()
	{
		return getName();
	}

	/**
	 * The kind of this node, as the data tree shows it: its class's simple name.
	 */
	default String getTypeName()
	{
		return getClass().getSimpleName();
	}
	
	/**
	 * 이름을 변환합니다. 기본 구현은 주어진 이름을 그대로 반환합니다.
	 * @param name 변환할 이름
	 * @return 변환된 이름
	 */
	default String resolveName(String name)
	{
		return name;
	}
	
	/**
	 * 현재 노드의 속성을 반환합니다.
	 * @return 현재 노드의 속성
	 */
	@Override
	blob.nodes2.Node2 getProperties();
	
	/**
	 * 현재 노드의 속성을 설정합니다.
	 * @param newAttrs 설정할 속성
	 */
	void setProperties(blob.nodes2.Node2 newAttrs);
	
	/**
	 * 현재 노드의 전체 경로를 반환합니다.
	 * @return 경로 문자열
	 */
	String getPath();
	
	// 리소스 관리
	/**
	 * 트랙과 선택 상태에 노드를 연결합니다.
	 * <p>
	 * 기본 구현은 아무것도 하지 않습니다.
	 * </p>
	 * @param track 대상 트랙
	 * @param context 현재 선택 상태
	 */
	default void attach(MixerBase<?> track, SelectionState context) {}

	/**
	 * 노드의 내부 상태를 리셋합니다.
	 * <p>
	 * 기본 구현은 아무것도 하지 않습니다.
	 * </p>
	 */
	default void reset() {}
	
	// 데이터 가시성
	/**
	 * 구독 레벨을 설정합니다.
	 * 레벨이 1이 아니면 부모 노드에 -1로 전달합니다.
	 * @param level 설정할 구독 레벨
	 */
	default void setMode(int level)
	{
		// Level 1 stays at this node; any other level moves up to the parent as -1.
		if (level == 1)
		{
			return;
		}
		
		if (getParent() != null)
		{
			getParent().setMode(-1);
		}
	}
	
	/**
	 * 구독 레벨을 해제합니다.
	 * 레벨이 1이 아니면 부모 노드에 같은 레벨로 전달합니다.
	 * @param level 해제할 구독 레벨
	 */
	default void clearMode(int level)
	{
		// Unlike setMode, the same level is passed upward unchanged.
		if (level == 1)
		{
			return;
		}
		if (getParent() != null)
		{
			getParent().clearMode(level);
		}
	}
	
	// 바인딩

	/**
	 * 이 노드에 바인딩된 모든 응용 모델의 목록을 반환합니다.
	 * @return 바인딩된 모델 목록
	 */
	List<Model<?>> getBindings();
	
	/**
	 * 특정 Key에 매칭되는 응용 모델을 반환합니다.
	 * @param key 찾을 모델의 Key 정보
	 * @return 찾아진 응용 모델
	 * @param <T> 모델이 제어하는 값의 타입
	 */
	<T> Model<T> getBinding(Key<T> key);

	/**
	 * 지정한 이름과 일치하는 응용 모델을 반환합니다.
	 * @param name 찾을 모델의 이름
	 * @return 찾아진 응용 모델
	 * @param <T> 모델이 제어하는 값의 타입
	 */
	<T> Model<T> getBinding(String name);
	
	/**
	 * 이 노드의 기본 바인딩 모델을 반환합니다.
	 * @return 이 노드의 대표 응용 모델
	 * @param <T> 모델이 제어하는 값의 타입
	 */
	<T> Model<T> getDefaultBinding();
	
	// 계층 구조
	
	/**
	 * 트리 구조에서 최상위 루트 노드를 반환합니다.
	 * @return 최상위 루트 노드
	 */
	default Node2 getRoot()
	{
		// Walks up until a node has no parent; RootNode overrides this to return itself.
		DataModelNode parent = getParent();
		if (parent != null)
		{
			return parent.getRoot();
		}
		return this;
	}

	/**
	 * The console that this node's tree is attached to, or null while the tree is detached; only
	 * the root knows it (RootNode), every other node asks its root.
	 */
	default MixerBase<?> getNode()
	{
		Node2 root = getRoot();
		return root == this ? null : root.getNode();
	}
	
	/**
	 * 부모 노드를 반환합니다.
	 * @return 부모 노드
	 */
	DataModelNode getParent();

	/**
	 * 부모 노드를 설정합니다.
	 */
	void setParent(DataModelNode parent);

	/**
	 * 현재 노드의 모든 자식 리스트를 반환합니다.
	 * @return 자식 노드들의 리스트
	 */
	List<Node2> getChildren();
	
	/**
	 * 이름이 일치하는 자식 노드를 반환합니다.
	 * @param name 찾을 자식 노드의 이름
	 * @return 일치하는 자식 노드 (없으면 null)
	 */
	Node2 getChild(String name);

	/**
	 * 이름 경로로 하위 노드를 찾아 반환합니다.
	 * @param name 찾을 노드의 이름 경로
	 * @return 찾은 하위 노드 (없으면 null)
	 */
	Node2 findChild(String name);

	/**
	 * The child under the key's name, or null when there is none; nothing is created.
	 */
	@SuppressWarnings("unchecked")
	default <T> T lookup(Key<T> key)
	{
		return (T) getChild(key.name);
	}

	/**
	 * 주어진 인자들로 대상 노드를 찾아 반환합니다.
	 * 
	 * @param anchors 대상 노드를 찾는 데 쓰이는 인자들
	 * @return 찾은 노드
	 */
	Node2 resolve(Object... anchors);
	
	/**
	 * 점(.)으로 구분된 경로명을 통해 트리 구조를 탐색하여 노드 목록을 반환합니다.
	 * 
	 * @param pathWithDots 점(.)으로 계층이 구분된 전체 경로명 문자열
	 * @return 찾지 못한 지점 전까지 경로를 따라 찾은 노드들의 리스트
	 */
	default List<Node2> getChildrenByPath(String pathWithDots)
	{
		// Empty tokens are skipped, so "a..b" is read as "a.b"; the result stops at the first
		// missing name.
		StringTokenizer tok = new StringTokenizer(pathWithDots, ".");
		Node2 node = this;
		List<Node2> result = new ArrayList<>();
		while (tok.hasMoreTokens())
		{
			node = node.getChild(tok.nextToken());
			if (node == null)
			{
				break;
			}
			result.add(node);
		}
		return result;
	}

	/**
	 * 트리의 노드를 순회하며 주어진 작업을 수행합니다.
	 * @param visitor 각 노드에 대해 수행할 작업
	 */
	void visit(Supplier.BiFunction<Boolean, Node2, String> visitor);
	
	/**
	 * 트리의 노드를 순회하며 경로와 함께 작업을 수행합니다.
	 * @param visitor 각 노드와 경로에 대해 수행할 작업
	 * @param key 경로 키
	 */
	void visitWithPath(Supplier.BiFunction<Boolean, Node2, String> visitor, String key);
	
	// 동기화
	
	/**
	 * 동기화를 수행합니다.
	 */
	void sync();

	/**
	 * 작업을 실행하도록 넘깁니다.
	 * @param task 실행할 작업
	 */
	void post(Runnable task);
}
