package app.download.m3u8

import app.url.M3u8Piece

/** The piece list stored in a download's m3u8_list column. */
class M3u8Pieces(val pieces: MutableList<M3u8Piece>)
