package v5;

/** The session with the service under the name VodFragment uses; see {@link auth.Codec}. */
public class Codec extends auth.Codec {
}
