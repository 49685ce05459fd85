/*
 * A mutable pair of ints compared by value: two pairs are equal when both first and second match,
 * and the hash combines both fields.
 */
package app.view.finder;

public final class IntPair {
    public int first;
    public int second;

    public IntPair() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && IntPair.class == obj.getClass()) {
            IntPair other = (IntPair)obj;
            if (this.first != other.first) {
                return false;
            } else {
                return this.second == other.second;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hash = this.first;
        // Equal pairs get equal hashes; for example, first 2 and second 5 give 2 * 31 + 5 = 67.
        return hash * 31 + this.second;
    }
}
