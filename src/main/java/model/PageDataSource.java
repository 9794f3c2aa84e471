package model;

import androidx.annotation.NonNull;

import com.zentevio.content.Track;

import java.util.List;

import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;

/**
 * One page of a paged track list: the tracks from offset, at most limit of them, and the size of
 * the whole list.
 */
public interface PageDataSource {

    @NonNull
    Single<ApiResponse<List<Track>>> load(int offset, int limit);
}
