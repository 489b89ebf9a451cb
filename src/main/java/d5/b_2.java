package d5;

/** The lifecycle states a fragment reports. */
public enum b_2 {
    a, b, c, d;
}
