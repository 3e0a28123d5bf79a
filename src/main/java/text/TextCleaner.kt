package text

typealias TextCleaner = textutil.TextCleaner
