/*
 * Value holder for a server's answer. Two responses are equal when their codes match and their
 * bodies are both null or equal.
 */
package api;

/**
 * A server's answer to a Request: the HTTP status code and the body text.
 */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Response)) {
            return false;
        }
        Response other = (Response) o;
        return code == other.code && (body == null ? other.body == null : body.equals(other.body));
    }

    @Override
    public int hashCode() {
        // A null body hashes as 0, so code 200 with no body gives 200 * 31 = 6200, matching
        // equals.
        return code * 31 + (body == null ? 0 : body.hashCode());
    }

    @Override
    public String toString() {
        return "Response(code=" + code + ", body=" + body + ')';
    }
}
