package blob.util;

/**
 * Callback with no arguments; nested variants take one to three arguments.
 */
public interface Action {
	void exec();
	interface Action1<A> {
		void exec(A a);
	}
	interface Action2<A,B> {
		void exec(A a,B b);
	}
	interface Action3<A,B,C> {
		void exec(A a,B b,C c);
	}
}
