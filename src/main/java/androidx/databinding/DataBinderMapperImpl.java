package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name; the data-binding compiler
 * would generate it: it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Every lookup falls through to the app's own mapper registered here.
        addMapper(new com.example.electricity.DataBinderMapperImpl());
    }
}
