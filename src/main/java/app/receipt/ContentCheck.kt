/*
 * Treats whitespace-only Text as empty; codes and paper cuts always count.
 */
package app.receipt

fun Line.hasContent() =
    (this is Text && content.trim().isNotEmpty()) ||
    (this is QrCode || this is BarCode || this is PaperCut)
