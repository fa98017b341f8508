// Stands in for play-services-auth-api-phone's internal SMS retriever API client (named only).
package d5;

public class b_2 {
}
