/*
 * Splits receipt markup on newlines, maps each line by its first matching tag to a Line variant,
 * and wraps the result with the printer width in a Receipt; helpers parse spacing and barcode
 * payloads with fallbacks.
 */
@file:JvmName("ReceiptParser")

package app.receipt

/**
 * parses the entire receipt
 */
fun parse(content: String, printerWidth: Int): Receipt = Receipt(
    content
        .split("\n")
        .map { string ->
            when {
                string.contains("<HLLFONT-PAPERCUT>") -> PaperCut.instance
                string.contains("<HLLFONT-") && string.contains("<Logo-") -> Newline.instance
                string.contains("<HLLFONT-") && string.contains("<HLLFONT-PAPERCUT>") -> Newline.instance
                // Must come before the generic HLLFONT branch, or barcode lines would become Text.
                string.contains("<HLLFONT-") && string.contains("<BARCODE-") ->
                    parseBarcode(string)
                // Fixed offsets: for "<HLLFONT-1-2-3>Hi", indices 11, 9 and 13 give TextFont(2, 1,
                // 3) and the text is "Hi".
                string.contains("<HLLFONT-") ->
                    Text(
                        TextFont(
                            string[11] - '0',
                            string[9]  - '0',
                            string[13] - '0'
                        ),
                        string.substring(15)
                    )
                string.contains("<LineSpacing-") -> parseSpace(string)
                string.contains("<QR-CODE>") -> QrCode(string.replace("<QR-CODE>", ""))
                else -> Text(TextFont.defaults.bold, string)
            }
        },
    printerWidth)

var cachedText = ""
    private set

/** reads the spacing value after "<LineSpacing-", doubled; falls back to 8 */
private fun parseSpace(string: String): Space {
    var lineHeight = 8

    // For "<LineSpacing-5>", ">" sits at 14, so "5" parses to 10; a non-number keeps 8.
    if (string.indexOf(">") > 13) try {
        lineHeight = string.substring(13, string.indexOf(">")).toInt() * 2
    } catch(e: Exception){
        timber.log.Timber.e(e, "Space Format Failed")
    }

    return Space(lineHeight)
}

/** parses barcode */
private fun parseBarcode(string: String): Line {
    // Drops barcode tags and "{A", then trims control characters and spaces.
    val text = string.substring(15).replace(
            Regex("<BARCODE-\\S+>"),
            ""
        ).replace("{A", "").trim { it <= ' ' }

    // An empty payload falls back to a Text line.
    return if (text.isNotEmpty()) BarCode(text) else Text(
        TextFont(
            string[11] - '0',
            string[9] - '0',
            string[13] - '0'
        ),
        string.substring(15)
    )
}
