package images

import o.ArtistImageSource
import o.ImageSource

/** The image-server picture of an artist, by the artist's id. */
class ArtistImage(id: String) : ArtistImageSource(id, ImageSource.Format.JPG)
