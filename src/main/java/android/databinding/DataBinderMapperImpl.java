package android.databinding;

/**
 * The mapper DataBindingUtil loads: it hands every layout on to this module's mapper, which in turn
 * collects the base adapters' one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.solmerix.DataBinderMapperImpl());
  }
}
