package app.ocr

/**
 * Auxiliary class holding a version number.
 */
class VersionNumber(val major: Int, val minor: Int, val patch: Int)
