package common;

import java.util.List;

/** A page of members' profiles, with the total that the service counts. */
public class ProfilePageResult<T> extends PageResult<T> {

    public ProfilePageResult(List<T> items, int totalCount) {
        super(items, totalCount);
    }
}
