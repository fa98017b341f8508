// Stands in for Play In-App Review's internal review service (named only).
package h7;

public class f_2 {
}
