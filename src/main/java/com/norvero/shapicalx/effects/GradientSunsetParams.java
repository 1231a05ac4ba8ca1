/*
 * Fills another fixed preset into the program passed to fill: three RGB colors plus u_TranCoeff
 * 0.30, u_MyComplexity 0.75 and u_MyScale 0.50.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.shader.ShaderProgram;

final class GradientSunsetParams implements GradientXEffect.ExtraParamsFiller
{
	@Override
	public void fill(ShaderProgram program)
	{
		program.setVec3("u_Color1", 0.678f, 0.149f, 0.133f);
		program.setVec3("u_Color2", 0.792f, 0.415f, 0.184f);
		program.setVec3("u_Color3", 0.960f, 0.737f, 0.266f);
		program.setFloat("u_TranCoeff", 0.30f);
		program.setFloat("u_MyComplexity", 0.75f);
		program.setFloat("u_MyScale", 0.50f);
	}
}
