/*
 * Builds a 64×64-textured model from a head with a hair layer, a body, two arms, and a tail of
 * four boxes chained parent to child, so each tail segment is placed and turned relative to the
 * one before it. Rendering sets every animated angle first, then draws the five root parts, and
 * the children are drawn through their parents. The arm and tail motion is driven by ageInTicks as
 * well as limbSwing, so it continues while the entity stands still.
 */
package weldelor.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/** The Drakaina: humanoid upper body on a four-segment tail. */
public class ModelDrakaina extends ModelBase {
  /**
   * Only head, body, the arms and t1 are roots; hair hangs off head, and t2 to t4 each hang off
   * the previous segment.
   */
  final ModelRenderer head, hair, body, armR, armL, t1, t2, t3, t4;

  public ModelDrakaina() {
    field_78090_t = 64;
    field_78089_u = 64;
    head = new ModelRenderer(this, 0, 0);
    head.func_78789_a(-4, -8, -4, 8, 8, 8);
    head.func_78793_a(0, 0, 0);
    hair = new ModelRenderer(this, 32, 0);
    // Same box as the head, enlarged by 0.5 on each side and taken from its own texture region at
    // (32, 0), so it wraps the head.
    hair.func_78790_a(-4, -8, -4, 8, 8, 8, 0.5F);
    head.func_78792_a(hair);
    body = new ModelRenderer(this, 16, 16);
    body.func_78789_a(-4, 0, -2, 8, 12, 4);
    body.func_78793_a(0, 0, 0);
    armR = new ModelRenderer(this, 40, 16);
    armR.func_78789_a(-3, -2, -2, 4, 12, 4);
    armR.func_78793_a(-5, 2, 0);
    armL = new ModelRenderer(this, 40, 16);
    // Both arms use texture offset (40, 16); apart from this flag, they differ only in box offset
    // and position.
    armL.field_78809_i = true;
    armL.func_78789_a(-1, -2, -2, 4, 12, 4);
    armL.func_78793_a(5, 2, 0);
    t1 = new ModelRenderer(this, 0, 32);
    t1.func_78789_a(-4, 0, -3, 8, 8, 6);
    t1.func_78793_a(0, 12, 0);
    t2 = new ModelRenderer(this, 28, 32);
    t2.func_78789_a(-3, 0, 0, 6, 5, 10);
    // t1 sits 12 units down, at the bottom of the 12-tall body, and t2 is placed relative to t1.
    t2.func_78793_a(0, 7, -1);
    t1.func_78792_a(t2);
    t3 = new ModelRenderer(this, 0, 48);
    t3.func_78789_a(-2, 0, 0, 4, 4, 10);
    // t3 and t4 are each placed 9 along z from their parent, inside its 10-long box, so
    // neighbouring segments overlap and stay joined when turned.
    t3.func_78793_a(0, 1, 9);
    t2.func_78792_a(t3);
    t4 = new ModelRenderer(this, 28, 48);
    t4.func_78789_a(-1, 0, 0, 2, 3, 8);
    t4.func_78793_a(0, 1, 9);
    t3.func_78792_a(t4);
  }

  @Override
  public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
    // The parts are drawn with whatever angles they hold, so the angles have to be set first.
    func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
    // Only roots are drawn here; head brings hair with it, and t1 brings t2, t3 and t4.
    head.func_78785_a(scale);
    body.func_78785_a(scale);
    armR.func_78785_a(scale);
    armL.func_78785_a(scale);
    t1.func_78785_a(scale);
  }

  public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
    // 0.017453292 is π/180, which turns degrees into radians.
    head.field_78796_g = netHeadYaw * 0.017453292F;
    head.field_78795_f = headPitch * 0.017453292F;
    // the tail sways with time and movement
    float swing = MathHelper.func_76126_a(ageInTicks * 0.12F + limbSwing * 0.5F);
    // The arms take one cosine with opposite signs, so they move in counter-phase around −0.4; at
    // a limbSwingAmount of 1 that centre moves to −1.0.
    armR.field_78795_f = -0.4F + MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.1F - limbSwingAmount * 0.6F;
    armR.field_78808_h = 0.15F;
    armL.field_78795_f = -0.4F - MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.1F - limbSwingAmount * 0.6F;
    armL.field_78808_h = -0.15F;
    // When swing is 0, t2 and t3 are straight and t4 rests at 0.4; as swing runs from −1 to 1, t4
    // moves between 1.1 and −0.3.
    t2.field_78796_g = swing * 0.35F;
    t3.field_78796_g = swing * 0.55F;
    t4.field_78796_g = -swing * 0.7F + 0.4F;
    t2.field_78795_f = 0.1F;
    t3.field_78795_f = 0.05F;
  }
}
