// What the data-binding compiler generates for this app: DataBindingUtil's mapper, which adds the
// app's mapper (and, through it, the mappers of every module it depends on).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.config.AppDataBinderMapper());
  }
}
