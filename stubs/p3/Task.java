// Stand-in for the Play services Task (obfuscated p3.Task): p = isSuccessful, m = getResult,
// d = addOnCompleteListener, g = addOnSuccessListener. Every task here is already complete, so
// listeners run at once.
package p3;

public class Task<T> {
    public interface OnComplete<T> {
        void a(Task<T> task);
    }

    public interface OnSuccess<T> {
        void a(T result);
    }

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Never reports failure, unlike Play services tasks.
     */
    public boolean p() {
        return true;
    }

    public T m() {
        return result;
    }

    public Task<T> d(OnComplete<T> listener) {
        listener.a(this);
        return this;
    }

    public Task<T> g(OnSuccess<T> listener) {
        listener.a(result);
        return this;
    }
}
