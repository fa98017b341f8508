// Stands in for Play Core asset delivery's internal callable over its session store (not served).
package c7;

public interface j0_2 {
    Object a();
}
