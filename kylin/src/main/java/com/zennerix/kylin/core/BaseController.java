/*
 * Gives an entity controller generic CRUD endpoints: a subclass supplies the MyBatis-Plus service
 * through getService, and each handler forwards to that service and wraps the result in a 200
 * response. The paths are appended to any class-level mapping the subclass declares.
 */
package com.zennerix.kylin.core;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 增删改查的基础控制器
 *
 */
public abstract class BaseController<T> {

    protected abstract IService<T> getService();

    @GetMapping("/list")
    public ResponseEntity<List<T>> list() {
        // Returns every row with no paging, so a large table comes back whole.
        return ResponseEntity.ok(getService().list());
    }

    @GetMapping("/get/{id}")
    public ResponseEntity<T> get(@PathVariable("id") Long id) {
        T entity = getService().getById(id);
        // A missing id is raised as EntityNotFoundException rather than answered as a 200 with an
        // empty body.
        if (null == entity) {
            throw new EntityNotFoundException();
        }
        return ResponseEntity.ok(entity);
    }

    @PostMapping("/add")
    public ResponseEntity<Boolean> add(@RequestBody T entity) {
        return ResponseEntity.ok(getService().save(entity));
    }

    @PutMapping("/update")
    public ResponseEntity<Boolean> update(@RequestBody T entity) {
        return ResponseEntity.ok(getService().updateById(entity));
    }

    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Boolean> delete(@PathVariable("id") Long id) {
        // The Boolean is false when no row matched the id, so deleting a missing record still
        // answers 200.
        return ResponseEntity.ok(getService().removeById(id));
    }
}
