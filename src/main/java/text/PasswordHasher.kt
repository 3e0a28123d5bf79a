package text

typealias PasswordHasher = textutil.PasswordHasher
