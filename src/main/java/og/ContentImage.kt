package og

import com.zentevio.content.ContentGenre
import o.GenreImageSource
import o.ImageSource

/** The image-server pictures of content, for the lists that show them. */
object ContentImage {
    @JvmStatic
    fun of(genre: ContentGenre): ImageSource = GenreImageSource(genre.id, ImageSource.Format.JPG)
}
