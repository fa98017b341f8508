// Stands in for ML Kit's internal task input marker (ML Kit is not served).
package z8;

public interface h_2 {
}
