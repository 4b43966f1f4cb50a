package androidx.databinding;

/**
 * Stands in for the app-level mapper the data binding processor generates; DataBindingUtil loads this class.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorlelio.easyreader.DataBinderMapperImpl());
    }
}
