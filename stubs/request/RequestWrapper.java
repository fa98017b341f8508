// Stands in for ML Kit's internal request of a recogniser (not exposed by the served artifacts): the options it carries.
package request;

public final class RequestWrapper {
    public Object data;
}
