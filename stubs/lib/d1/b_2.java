// Stand-in for an image loader's cache-strategy enum, which the app names by its shrunk name (d1.b_2):
// the app only takes its first value and hands it to a request.
package d1;

public enum b_2 {
    a, b, c, d, e
}
