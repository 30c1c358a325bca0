/*
 * Paper widths a PrintQueue carries; NetworkPrinter defaults to SIZE_80.
 */
package app.print;

public enum PageSize {
    SIZE_80(80),
    SIZE_58(58);
    PageSize(int size) {

    }
}
