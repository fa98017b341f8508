// Stands in for Play In-App Review's internal review service (named only).
package inappreview;

public class ReviewService {
}
