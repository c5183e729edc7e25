package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates by this name: it merges the app's own mapper (which
 * in turn adds the library adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cynerix.DataBinderMapperImpl());
  }
}
