// Stands in for ML Kit's internal options type that network.rx.Dismissible kind 11 takes (named only).
package encoders;

public class MlKitOptions {
}
